/*
 * Declares IRSA as an empty subclass of the library class IC.
 */
package com.king.newconcept.king;

import com.qihoo.iad.IC;

public class IRSA extends IC {
}
