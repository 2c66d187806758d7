// Stand-in for the Facebook login SDK: the answer to a Graph request.
package com.facebook;

public final class GraphResponse {
}
