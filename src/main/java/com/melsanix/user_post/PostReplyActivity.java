/*
 * Declares no members of its own, so CommonH5Activity's behaviour runs exactly as inherited.
 */
package com.melsanix.user_post;

import com.melsanix.h5_activity.CommonH5Activity;

public class PostReplyActivity extends CommonH5Activity {
}
