/*
 * Runs the inherited asset page loading under a separate activity class.
 */
package com.melsanix.h5_activity;

public class WapShareActivity extends CommonH5Activity {
}
