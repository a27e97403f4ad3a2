package com.evnetia.shortvideo.livevideo.deep_link.intents;

/**
 * Intent extras used when a deep link is routed to a screen.
 */
public class IntentHelper {

    /** The id of the user whose profile OtherUserProfileActivity opens. */
    public static final String EXTRA_OTHER_USER_QUERY = "extra_other_user_query";
}
