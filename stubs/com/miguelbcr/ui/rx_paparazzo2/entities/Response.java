// Stand-in for RxPaparazzo's Response (not served on Maven Central): the screen that asked, the Activity result code
// and the picked data.
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Response<T, D> {

    private final T targetUI;
    private final D data;
    private final int resultCode;

    public Response(T targetUI, D data, int resultCode) {
        this.targetUI = targetUI;
        this.data = data;
        this.resultCode = resultCode;
    }

    public T targetUI() {
        return targetUI;
    }

    public D data() {
        return data;
    }

    public int resultCode() {
        return resultCode;
    }
}
