/*
 * Mutable holder for a rectangle's left, top, width and height as ints.
 */
package com.example.model;

public class FramePointSet  {
	
	public int left;
	public int top;
	public int width;
	public int height;
	
	public FramePointSet(){
		
	}
	
}
