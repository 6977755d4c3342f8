// Stand-in for an internal of AndroidX Credentials play-services (HiddenActivity class-init field), used
// by ActionHandler; only the members it calls.
package androidx.credentials.playservices;

public final class HiddenActivity {
    public static int c;
}
