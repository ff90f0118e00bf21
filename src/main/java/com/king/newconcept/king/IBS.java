/*
 * Declares IBS as an empty subclass of the library class ISB.
 */
package com.king.newconcept.king;

import com.qihoo.iad.ISB;

public class IBS extends ISB {
}
