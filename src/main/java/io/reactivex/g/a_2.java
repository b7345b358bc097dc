/*
 * Holds five static p instances, each created once in the class's static initializer. Four of them
 * come from methods of io.reactivex.f.a_2 that each take a Callable. Each Callable reads the field
 * of a nested holder class, so the JVM runs that holder's constructor call only when the holder is
 * first touched. The fifth comes directly from l.c(). a() and b() pass the stored b and c through
 * further io.reactivex.f.a_2 methods on every call.
 */
package io.reactivex.g;

import io.reactivex.d.g.k;
import io.reactivex.d.g.l;
import io.reactivex.p;

import java.util.concurrent.Callable;

public final class a_2 {

    static final p a;

    static final p b;

    static final p c;

    static final p d_3;

    static final p e_3;

    static {
        a = io.reactivex.f.a_2.d(new h());

        b = io.reactivex.f.a_2.a(new b_2());

        c = io.reactivex.f.a_2.b(new c_2());

        // Only this value skips the Callable route and is taken directly from l.c().
        d_3 = l.c();

        e_3 = io.reactivex.f.a_2.c(new f());
    }

    public static p a() {
        return io.reactivex.f.a_2.a(b);
    }

    public static p b() {
        return io.reactivex.f.a_2.b(c);
    }

    static final class b_2 implements Callable<p> {
        @Override
        public p call() throws Exception {
            return a();
        }

        public p a() throws Exception {
            return a_3.a;
        }
    }

    static final class h implements Callable<p> {
        @Override
        public p call() throws Exception {
            return a();
        }

        public p a() throws Exception {
            return g.a;
        }
    }

    static final class f implements Callable<p> {
        @Override
        public p call() throws Exception {
            return a();
        }

        public p a() throws Exception {
            return e.a;
        }
    }

    static final class c_2 implements Callable<p> {
        @Override
        public p call() throws Exception {
            return a();
        }

        public p a() throws Exception {
            return d.a;
        }
    }

    // Holders defer creating each scheduler until it is first requested.
    static final class e {
        static final p a = new io.reactivex.d.g.d();
    }

    static final class d {
        static final p a = new io.reactivex.d.g.c_2();
    }

    static final class a_3 {
        static final p a = new io.reactivex.d.g.b_2();
    }

    static final class g {
        static final p a = new k();
    }

}
