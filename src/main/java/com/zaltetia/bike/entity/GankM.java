/*
 * Empty class with no fields or methods.
 */
package com.zaltetia.bike.entity;

public class GankM {
}
