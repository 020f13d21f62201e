/*
 * Checks that GetPredictAction.parse turns an HTML list of item_predict entries into Predict
 * objects, and that an unreadable entry does not stop the entries after it.
 */
package ru.calmevo.api.action;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.calmevo.model.Predict;

@RunWith(RobolectricTestRunner.class)
public class GetPredictActionTest {

    @Test
    public void anItemThatCannotBeReadIsSkippedAndTheItemsAfterItAreKept() {
        // Only the third entry yields a Predict: the second has two spans, and the first gives
        // none either. The third's "4" and "troll" resolve to route id 1004, and its third span
        // gives the date 10:05.
        String answer = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body><ul>"
                + "<li class=\"item_predict\"><span>5К</span><span>bus</span><span>10:00</span><span>x</span></li>"
                + "<li class=\"item_predict\"><span>12</span><span>bus</span></li>"
                + "<li class=\"item_predict\"><span>4</span><span>troll</span><span>10:05</span><span>y</span></li>"
                + "</ul></body></html>";
        Collection<Predict> predicts = new GetPredictAction().parse(answer, new Parameters());
        assertEquals(1, predicts.size());
        assertEquals("1004", predicts.iterator().next().getRoute().getId());
        assertEquals("10:05", predicts.iterator().next().getDate());
    }
}
