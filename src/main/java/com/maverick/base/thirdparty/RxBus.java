package com.maverick.base.thirdparty;

import androidx.lifecycle.LifecycleOwner;

import com.maverick.base.util.LogUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.functions.Consumer;

/**
 * A singleton RxJava-based event bus.
 */
public class RxBus {

    /**
     * Created with the class, because many callers read this field directly; getInstance keeps
     * its double-checked creation for the case the field is ever cleared.
     */
    public volatile static RxBus instance = new RxBus();

    /* Subject is an Observable that is also an Observer.  */
    public final Subject<Object> subject = PublishSubject.<Object>create().toSerialized();
    /* The same subject, under the name some callers post through.  */
    public final Subject<Object> bus = subject;
    /* Latest sticky event of each event class.  */
    public final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    private RxBus() {}

    public static RxBus getInstance() {
        if(instance == null) {
            synchronized (RxBus.class) {
                if(instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getDefault() {
        return getInstance();
    }

    public static RxBus get() {
        return getInstance();
    }


    /*  Get the specific type Subscribable object without blow up.  */
    @SuppressWarnings("unchecked")
    public <T> RxBusFlowable<T> toObservable(Class<T> clazz) {
        Objects.requireNonNull(clazz, "clazz is null");
        // Keeps only events of the given class and casts them, so subscribers never receive other
        // types.
        Observable<T> source =
            subject.filter(Functions.isInstanceOf(clazz)).
            map(Functions.castFunction(clazz));
        return new RxBusFlowable<T>(source);
    }

    /**
     * Get the specific type Subscribable object without blow up.
     * This method will automatically trigger(push/emit) previous sticky event.
     * Such post/receive sequence is similar to EventBus&Otto
     */
    @SuppressWarnings("unchecked")
    public <T> RxBusFlowable<T> toObservableWithSticky(final Class<T> clazz) {
        // Held while reading the sticky event so a concurrent postSticky cannot slip between
        // lookup and subscribe.
        synchronized (stickyEvents) {
            RxBusFlowable<T> busFlowable = toObservable(clazz);
            final Object stickyEvent = stickyEvents.get(clazz);
            if (stickyEvent != null) {
                // Merges live events with a one-shot replay of the last sticky event; the replay
                // source never completes.
                Observable<T> merged = Observable.merge(busFlowable, Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        emitter.onNext(clazz.cast(stickyEvent));
                    }
                }));
                return new RxBusFlowable<>(merged);
            }
            return busFlowable;
        }
    }


    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // Only the latest event per exact class is kept; a subclass instance is stored under
            // its own class. A null event throws here.
            stickyEvents.put(event.getClass(), event);
        }
        // Emitted outside the lock, so a subscriber may see the live event and also its sticky
        // replay.
        subject.onNext(event);
    }


    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }

    public void post(Object event) {
        // Not stored, so subscribers that arrive later never see it.
        subject.onNext(event);
    }

    /* post under the other names callers use.  */
    public void send(Object event) {
        post(event);
    }

    public void publish(Object event) {
        post(event);
    }

    /* toObservable under the other names callers use.  */
    public <T> RxBusFlowable<T> toFlowable(Class<T> clazz) {
        return toObservable(clazz);
    }

    public <T> RxBusFlowable<T> observe(Class<T> clazz) {
        return toObservable(clazz);
    }

    public <T> RxBusFlowable<T> toObservableSticky(Class<T> clazz) {
        return toObservableWithSticky(clazz);
    }

    /**
     * Observable wrapper that adds lifecycle binding and error-safe subscription.
     * @param <T>
     */
    public static class RxBusFlowable<T> extends Observable<T> {

        public Observable<T> source;

        public RxBusFlowable(Observable<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super T> s) {
            source.subscribe(s);
        }

        public RxBusFlowable<T> bindToLifecycle(LifecycleOwner lifecycleOwner) {
            LifecycleProvider provider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);
            // Ends the stream at the lifecycle event that corresponds to the current one.
            Observable<T> in = compose(((AndroidLifecycle) provider).<T>bindToLifecycle());
            return new RxBusFlowable<>(in);
        }

        /**
         * Exceptions thrown by the consumer are logged and swallowed so one bad handler does not
         * end the subscription.
         */
        public Disposable subscribeSafely(Consumer<T> consumer) {
            return subscribe((value) -> {
                try {
                    consumer.accept(value);
                } catch (Exception e) {
                    LogUtil.errorWithTag("f$b","RxBus onNext error.", e);
                }
            });
        }

    }

}
