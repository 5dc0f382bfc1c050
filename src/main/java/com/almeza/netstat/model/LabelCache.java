/*
 * Wraps a String-to-String map that has package access and no methods of its own.
 */
package com.almeza.netstat.model;

import java.util.HashMap;
import java.util.Map;

public class LabelCache {
    Map<String, String> labels = new HashMap<>();
}
