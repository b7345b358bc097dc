// Stand-in for uCrop (not served on Maven Central): only UCrop.Options, the crop settings RxPaparazzo's crop(...) takes.
// There is no crop screen in this stand-in.
package com.yalantis.ucrop;

public class UCrop {

    public static class Options {
        public Options() {
        }
    }
}
