/*
 * Callbacks through which a download task reports completion, error, timeout or cancellation.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.services.MessageTypes;

public interface CompleteInterface {
	<T> void complete(T t);
	<T> void error(T t);
	<T> void timeout(T t);
	<T> void cancelled(MessageTypes.InternalMessages message);
}
