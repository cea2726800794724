/*
 * Declares an empty final class with no fields or methods.
 */
package com.welvazo;

public final class ReservedIds {
}
