package cn.jiajixin.nuwa;

/**
 * Stand-in for Nuwa's Hack marker class (Nuwa is published nowhere). The app only names Hack.class in
 * its constructors, which kept classes out of pre-verification so that patches could replace them.
 */
public class Hack {
}
