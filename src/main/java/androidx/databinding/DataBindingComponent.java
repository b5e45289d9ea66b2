package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates per app (it would
 * hand out instances of binding adapters declared as instance methods; this app declares none).
 * The build has no data-binding compiler, so it is written here; ViewDataBinding names it.
 */
public interface DataBindingComponent {
}
