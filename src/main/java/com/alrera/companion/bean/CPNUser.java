/*
 * Declares an empty serializable user type with no fields or methods.
 */
package com.alrera.companion.bean;

import java.io.Serializable;

public class CPNUser implements Serializable {
}
