package com.welvazo.map.model;

/**
 * 地图元素。
 * 
 */
public interface MapElement {

}
