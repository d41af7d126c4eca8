package com.galratix.games.marketing;

import java.util.List;

/**
 * The marketing event ids, one list for each event kind.
 */
public interface AiADSdkEventId {

	List<Long> getFirstBootEventIds();

	List<Long> getBootEventIds();

	List<Long> getSignupEventIds();

	List<Long> getSpendEventIds();
}
