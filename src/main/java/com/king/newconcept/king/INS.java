/*
 * Declares INS as an empty subclass of the library class ISA.
 */
package com.king.newconcept.king;

import com.qihoo.iad.ISA;

public class INS extends ISA {

}
