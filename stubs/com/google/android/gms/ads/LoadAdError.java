// Stand-in for the ads library's load error; it carries nothing.
package com.google.android.gms.ads;

public class LoadAdError {
}
