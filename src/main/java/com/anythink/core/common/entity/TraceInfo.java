package com.anythink.core.common.entity;

/**
 * The request's trace; the library passes it through and reads nothing from it.
 */
public class TraceInfo {
}
