/*
 * Declares IRE as an empty subclass of the library class IR.
 */
package com.king.newconcept.king;

import com.qihoo.iad.IR;

public class IRE extends IR {
}
