// Stand-in for the GuideView library's (smartdevelop.ir.eram.showcaseviewlib) PointerType: the mark drawn between target and message.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    circle, arrow, none
}
