/*
 * Three fixed kinds of content category, named live, vod and series.
 */
package com.zalvanor.apps;

public enum CategoryType
{
    live,vod,series
}
