/* Stand-in for the ad SDK's ISB, so that com.king.newconcept.king compiles. It shows no ads. */
package com.qihoo.iad;

public class ISB {
}
