// Stand-in for an unidentified library class (obfuscated com.c.a.g, not identified, so not on Maven Central):
// DiaryApplication only calls g.a(context).g() once at start-up; what the original did is unknown, so g() does nothing.
package com.c.a;

import android.content.Context;

public final class g {

    private g() {
    }

    public static g a(Context context) {
        return new g();
    }

    public void g() {
    }
}
