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

import jf.Consumer2;

/**
 * A singleton RxJava-based event bus.
 */
public class RxBus {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built bus.
     */
    public volatile static RxBus instance;

    /* Subject is an Observable that is also an Observer.  */
    public final Subject<Object> subject = PublishSubject.create();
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


    /*  Get the specific type Subscribable object without blow up.  */
    @SuppressWarnings("unchecked")
    public <T> RxBusFlowable<T> toObservable(Class<T> clazz) {
        Objects.requireNonNull(clazz, "clazz is null");
        // Keeps only events of the given class and casts them, so subscribers never receive other
        // types.
        Observable<T> source =
            subject.f(Functions.b(clazz)).
            l(Functions.a(clazz));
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
                Observable<T> merged = Observable.m(busFlowable, Observable.c(new ObservableOnSubscribe<T>() {
                    @Override
                    public void a(ObservableEmitter<T> emitter) throws Exception {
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


    public void post(Object event) {
        // Not stored, so subscribers that arrive later never see it.
        subject.onNext(event);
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
        public void r(Observer<? super T> s) {
            source.a(s);
        }

        public RxBusFlowable<T> bindToLifecycle(LifecycleOwner lifecycleOwner) {
            LifecycleProvider provider = AndroidLifecycle.a(lifecycleOwner);
            // Ends the stream at the lifecycle event given by the a_2 constant.
            Observable<T> in = b(RxLifecycle.a(((AndroidLifecycle) provider).a,
                    com.trello.lifecycle2.android.lifecycle.a_2.a));
            return new RxBusFlowable<>(in);
        }

        /**
         * Exceptions thrown by the consumer are logged and swallowed so one bad handler does not
         * end the subscription.
         */
        public Disposable subscribeSafely(Consumer2<T> consumer) {
            return o((value) -> {
                try {
                    consumer.accept(value);
                } catch (Exception e) {
                    LogUtil.errorWithTag("f$b","RxBus onNext error.", e);
                }
            });
        }

    }

}
