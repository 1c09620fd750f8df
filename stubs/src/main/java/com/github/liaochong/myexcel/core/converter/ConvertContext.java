// Stand-in for myexcel (com.github.liaochong:myexcel): the context handed to converters; the project's converters
// read nothing from it.
package com.github.liaochong.myexcel.core.converter;

public class ConvertContext {
}
