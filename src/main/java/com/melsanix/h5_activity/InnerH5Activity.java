/*
 * Loads its asset page exactly as CommonH5Activity does.
 */
package com.melsanix.h5_activity;

public class InnerH5Activity extends CommonH5Activity {
}
