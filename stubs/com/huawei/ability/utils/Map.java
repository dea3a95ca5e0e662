/*
 * Stand-in for the request-parameter type of a portal library that is not served. The adapters
 * only pass it on (always null here), so it has no members.
 */
package com.huawei.ability.utils;

public class Map {
}
