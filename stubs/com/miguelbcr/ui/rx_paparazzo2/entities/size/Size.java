// Stand-in for RxPaparazzo's Size (not served on Maven Central): the size the picked image is limited to.
package com.miguelbcr.ui.rx_paparazzo2.entities.size;

public abstract class Size {
}
