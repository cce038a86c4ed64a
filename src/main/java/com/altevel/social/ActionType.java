/*
 * Names the action waiting to run once a Facebook login completes; ACTION_NONE means nothing is
 * pending.
 */
package com.altevel.social;

enum ActionType {
    ACTION_NONE, ACTION_LOGIN, ACTION_INVITE, ACTION_INVITEABLE, ACTION_SHARE
}
