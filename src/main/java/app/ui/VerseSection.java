/*
 * Has no constructor beyond the default, so both fields start out null.
 */
package app.ui;

import java.util.ArrayList;

/**
 * Named group of entries. Fields are assigned directly and nothing is checked.
 */
public final class VerseSection
{
   public ArrayList entries;
   public String name;
}
