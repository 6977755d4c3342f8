// Stand-in for the GuideView library's (smartdevelop.ir.eram.showcaseviewlib) Gravity: where the message box sits against the target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center, sideauto, sidecenter
}
