// Stand-in for the ads library's initialisation status; it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
