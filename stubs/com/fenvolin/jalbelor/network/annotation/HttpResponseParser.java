// Stand-in for the host's annotation that names the parser of a response type.
package com.fenvolin.jalbelor.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpResponseParser {
    Class<?> parser();
}
