// Stand-in: internal of AndroidX Credentials play-services (HiddenActivity class-init field) named by a merged class; called members only.
package androidx.credentials.playservices;

public final class HiddenActivity {
    public static int c;
}
