// Stand-in for FancyAlertDialog's (com.shashank.sony.fancydialoglib, not on Maven Central) Animation: how the dialog enters and leaves.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP, SIDE, SLIDE
}
