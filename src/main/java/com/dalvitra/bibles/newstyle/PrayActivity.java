package com.dalvitra.bibles.newstyle;

import h.h_2;

/**
 * Declares no members of its own.
 */
public class PrayActivity extends h_2 {

}
