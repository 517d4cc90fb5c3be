/*
 * Serializable wrapper that pairs a count and a status code with a list of cards; the list starts
 * empty, so it can be iterated before any setter runs.
 */
package com.app.limelightmediaapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class HomeScreenCards implements Serializable {
    private long Count = 0;
    private List<HomeScreenCard> HomeScreenCards = new ArrayList();
    private long Status = 0;
}
