/*
 * Empty class with no fields or methods.
 */
package com.zaltetia.bike.entity.bike;

public class BikeInfoResponseEntity {
}
