/*
 * Sends each value passed to a_ to every current subscriber, and ends all of them on a(Throwable)
 * or i_(). The subscribers sit in an array held by c that is never changed in place: adding and
 * removing copy it and retry with compareAndSet, so delivery loops over a snapshot without locks.
 * Termination swaps in the marker array a with getAndSet, so each subscriber present at that
 * moment gets one terminal call. Anyone arriving later is told at once from d. Each subscriber is
 * wrapped in an a_3, whose boolean flag marks it disposed and whose a() removes it.
 */
package io.reactivex.h;

import io.reactivex.o;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class a_2<T> extends b_2<T> {

    // Marker for the terminated state.
    static final a_3[] a = new a_3[0];
    // Empty subscriber array used before anyone subscribes.
    static final a_3[] b = new a_3[0];
    /**
     * Compared by identity against a and b, which are distinct zero-length arrays, so length alone
     * cannot tell terminated from empty.
     */
    final AtomicReference<a_3<T>[]> c;
    /**
     * Set by a(Throwable) just before the swap to a. A null here after termination means i_()
     * ended the subject.
     */
    Throwable d;

    /**
     * Creates a new subject without subscribers.
     *
     * @param <T> the value type
     * @return the new subject
     */
    public static <T> a_2<T> e() {
        return new a_2<T>();
    }

    @SuppressWarnings("unchecked")
    a_2() {
        this.c = new AtomicReference<a_3<T>[]>(b);
    }

    @Override
    public void b(o<? super T> t) {
        a_3<T> ps = new a_3<T>(t, this);
        // The wrapper is passed to t.a before it is added, so it can be disposed even if the add
        // then fails or races.
        t.a(ps);
        if (a(ps)) {
            // if cancellation happened while a successful add, the removal didn't work
            // so we need to do it again
            if (ps.c()) {
                b(ps);
            }
        } else {
            // A false add means c already held a, so the late subscriber gets the stored error, or
            // completion when d is null.
            Throwable ex = d;
            if (ex != null) {
                t.a(ex);
            } else {
                t.i_();
            }
        }
    }

    boolean a(a_3<T> ps) {
        for (;;) {
            a_3<T>[] current = c.get();
            if (current == a) {
                return false;
            }

            int len = current.length;

            @SuppressWarnings("unchecked")
            a_3<T>[] next = new a_3[len + 1];
            System.arraycopy(current, 0, next, 0, len);
            next[len] = ps;

            if (c.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Removes the first occurrence: with len 3 and j 1, index 0 is copied, then index 2 moves into
     * index 1. Removing the last subscriber leaves the shared empty b instead of a new array. A
     * missing ps, or a terminated state, is a no-op.
     */
    @SuppressWarnings("unchecked")
    void b(a_3<T> ps) {
        for (;;) {
            a_3<T>[] current = c.get();
            if (current == a || current == b) {
                return;
            }

            int len = current.length;
            int j = -1;
            for (int i = 0; i < len; i++) {
                if (current[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            a_3<T>[] next;

            if (len == 1) {
                next = b;
            } else {
                next = new a_3[len - 1];
                System.arraycopy(current, 0, next, 0, j);
                System.arraycopy(current, j + 1, next, j, len - j - 1);
            }

            if (c.compareAndSet(current, next)) {
                return;
            }
        }
    }

    @Override
    public void a(io.reactivex.b.b_2 s) {
        if (c.get() == a) {
            s.a();
        }
    }

    @Override
    public void a_(T t) {
        if (c.get() == a) {
            return;
        }

        if (t == null) {
            a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        for (a_3<T> s : c.get()) {
            s.a(t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void a(Throwable t) {
        if (c.get() == a) {
            io.reactivex.f.a_2.a(t);
            return;
        }

        if (t == null) {
            t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }
        this.d = t;

        for (a_3<T> s : c.getAndSet(a)) {
            s.a(t);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void i_() {
        if (c.get() == a) {
            return;
        }

        for (a_3<T> s : c.getAndSet(a)) {
            s.b();
        }
    }

    static final class a_3<T> extends AtomicBoolean implements io.reactivex.b.b_2 {
        final o<? super T> a;
        final a_2<T> b;

        a_3(o<? super T> actual, a_2<T> parent) {
            this.a = actual;
            this.b = parent;
        }

        public void a(T t) {
            if (!get()) {
                a.a_(t);
            }
        }

        public void a(Throwable e) {
            if (get()) {
                io.reactivex.f.a_2.a(e);
            } else {
                a.a(e);
            }
        }

        public void b() {
            if (!get()) {
                a.i_();
            }
        }

        /**
         * compareAndSet lets only the first call remove the wrapper, however often a() is called.
         */
        @Override
        public void a() {
            if (compareAndSet(false, true)) {
                b.b(this);
            }
        }

        public boolean c() {
            return get();
        }
    }
}
