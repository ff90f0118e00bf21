/*
 * Declares IRLA as an empty subclass of the library class IB.
 */
package com.king.newconcept.king;

import com.qihoo.iad.IB;

public class IRLA extends IB {
}
