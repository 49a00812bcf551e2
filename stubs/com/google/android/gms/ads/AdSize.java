// Stand-in for Google's ads SDK, which cannot be had here.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
