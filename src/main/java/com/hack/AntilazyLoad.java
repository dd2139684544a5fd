package com.hack;

/** Referenced only as a class literal by the plugs' constructors and inner classes. */
public class AntilazyLoad {
}
