/*
 * Enumerates four ad request failure kinds, each holding a fixed message that toString returns in
 * place of the constant name.
 */
package com.google.ads;

import androidx.annotation.RecentlyNonNull;

public enum AdRequest$ErrorCode {
	@RecentlyNonNull
	INVALID_REQUEST("Invalid Ad request."),
	@RecentlyNonNull
	NO_FILL("Ad request successful, but no ad returned due to lack of ad inventory."),
	@RecentlyNonNull
	NETWORK_ERROR("A network error occurred."),
	@RecentlyNonNull
	INTERNAL_ERROR("There was an internal error.");

	private final String description;

	private AdRequest$ErrorCode(String description) {
		this.description = description;
	}

	@Override
	@RecentlyNonNull
	public String toString() {
		// Printing NETWORK_ERROR yields its sentence, while name() still returns the identifier.
		return this.description;
	}
}
