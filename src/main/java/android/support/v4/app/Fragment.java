package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for support-v4's Fragment: arouter-api 1.5.2 / arouter-compiler 1.5.2 were built against support-v4 28 (excluded here).
 * The compiler's RouteProcessor calls getTypeElement("android.support.v4.app.Fragment").asType() and
 * fails with a NullPointerException when the type is absent; _ARouter does an instanceof check on it.
 * No code of this app extends it.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
