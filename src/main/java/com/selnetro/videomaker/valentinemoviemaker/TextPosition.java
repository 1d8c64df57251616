/*
 * Two int constants for text placement: SIDES is 0, BOTTOM is 1.
 */
package com.selnetro.videomaker.valentinemoviemaker;

public interface TextPosition 
{
 
  int SIDES=0;
  int BOTTOM=1;
}
