// Stand-in for the GuideView library's (smartdevelop.ir.eram.showcaseviewlib) DismissType: which tap dismisses the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside, anywhere, targetView, selfView, outsideTargetAndMessage
}
