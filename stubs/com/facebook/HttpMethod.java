// Stand-in for the Facebook login SDK: the method of a Graph request.
package com.facebook;

public enum HttpMethod {
    DELETE
}
