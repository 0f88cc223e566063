/*
 * Stores one row's sparse coefficients as a singly linked chain laid over three parallel arrays,
 * so slots are reused in place and the arrays only ever grow, by doubling. head starts the chain
 * and nextIndices links slots, while tail and isFull say where the next free slot is likely to be.
 * add and put insert a new variable after the last entry with a smaller id, which keeps the chain
 * sorted by id if it already was. Each insert or removal also updates the variable's
 * usageInRowCount and row membership. Every walk stops after currentSize steps as well as at -1,
 * so a stale link cannot make it loop forever.
 */
package app.solver;

import java.util.Arrays;

/**
 * An ArrayLinkedVariables is an implementation of a linked list that is kept in arrays:
 * the variable ids in (variables), their values in (values) and the links in (nextIndices).
 */
public class ArrayLinkedVariables implements ArrayRow.Variables {

    /**
     * add treats any amount or sum whose magnitude is under this as zero.
     */
    private static float EPSILON = 0.001f;

    /**
     * The owning row, passed to addToRow and removeFromRow on each member variable.
     */
    private final ArrayRow row;// sor neve
    /**
     * Its solverVariables array maps the ids stored here back to SolverVariable objects.
     */
    protected final Cache cache;

    /**
     * Only read here by removeVariable, which drops it when it is the variable being removed.
     */
    private SolverVariable candidate = null;

    /**
     * Current length shared by all three arrays. It doubles only when no free slot can be found.
     */
    private int capacity = 8;

    /**
     * Number of live entries in the chain, which is also the step limit of every walk.
     */
    int currentSize = 0;

    /**
     * Variable id per slot. removeVariable writes -1 to free a slot, and the free-slot scans look
     * for -1.
     */
    private int[] variables = new int[capacity];

    /**
     * Slot of the next entry in the chain, or -1 at its end.
     */
    private int[] nextIndices = new int[capacity];

    private float[] values = new float[capacity];

    /**
     * Slot of the first entry, or -1 when the chain is empty.
     */
    private int head = -1;

    /**
     * While not full, this is the highest slot handed out. Once full, it is moved onto a slot just
     * unlinked, so the next insert can reuse it.
     */
    private int tail = -1;

    /**
     * Set once tail reaches the end of the arrays. From then on, free slots are found through tail
     * or by a scan.
     */
    private boolean isFull = false;

    ArrayLinkedVariables(ArrayRow row, Cache cache) {
        this.row = row;
        this.cache = cache;
    }

    /**
        {@inheritDoc}
     */
    @Override
    public float valueAt(int index) {

        // Counts entries along the chain, so index is a position in chain order, not a slot. A
        // position past the end reads as 0.
        int count = 0;
        int current = this.head;

        while ((current != -1) && (count < this.currentSize)) {

            if (count == index) {
                return this.values[current];
            }

            current = this.nextIndices[current];
            count++;
        }

        return 0;
    }

    @Override
    public void add(SolverVariable variable, float value, boolean removeFromDefinition) {

        // Near-zero amounts, for example 0.0005, are dropped, so no entry is ever created for
        // them.
        if (value > -EPSILON && value < EPSILON) {
            return;
        }

        // Check if the variable exists in the map. If so, simply adjust its value
        // otherwise add it
        int index = this.head;

        // Empty chain: slot 0 always becomes the new head, and tail advances by one unless the
        // arrays are already marked full.
        if (index == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variables[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(this.row);
            this.currentSize++;

            if (!this.isFull) {
                this.tail++;

                if (this.tail >= this.variables.length) {
                    this.isFull = true;
                    this.tail = this.variables.length - 1;
                }
            }

            return;
        }

        // Bound index to size, otherwise it could go sofar in the array...
        int counter = 0;
        int previousIndex = -1;

        // Looks for an existing entry while remembering the last slot whose id is smaller than the
        // new one. That slot is the insertion point if the variable turns out to be absent.
        while ((index != -1) && (counter < this.currentSize)) {

            // Yes it is in, just add the new value to the old
            if (this.variables[index] == variable.id) {
                // Adds to the existing coefficient, and a sum within EPSILON of zero is snapped to
                // exactly 0. For example, 0.5 plus -0.4995 gives 0.0005, which is stored as 0.
                this.values[index] += value;
                if ((this.values[index] > -EPSILON) && (this.values[index] < EPSILON)) {
                    this.values[index] = 0;
                }

                // A zero coefficient is unlinked, bypassing it from its predecessor or moving head
                // past it.
                if (this.values[index] == 0) {
                    if (index == this.head) {
                        this.head = this.nextIndices[index];
                    } else {
                        this.nextIndices[previousIndex] = this.nextIndices[index];
                    }

                    if (removeFromDefinition) {
                        variable.removeFromRow(this.row);
                    }

                    // When full, the unlinked slot becomes tail so that the next insert takes it.
                    if (this.isFull) {
                        this.tail = index;
                    }

                    variable.usageInRowCount--;
                    this.currentSize--;
                }

                return;
            }

            if (this.variables[index] < variable.id) {
                previousIndex = index;
            }

            index = this.nextIndices[index];
            counter++;
        }

        // The variable is absent, so a slot is chosen. Normally this is the slot after tail. When
        // full, it is tail itself if that slot was freed, otherwise an index past the end, which
        // forces the steps below.
        index = this.tail + 1;

        if (this.isFull) {
            if (this.variables[this.tail] == -1) {
                index = this.tail;
            } else {
                index = this.variables.length;
            }
        }

        // If the chosen slot is past the arrays but fewer entries are live than there are slots,
        // the first slot marked -1 is taken instead.
        if (index >= this.variables.length) {
            if (this.currentSize < this.variables.length) {

                counter = 0;
                while (counter < this.variables.length) {

                    if (this.variables[counter] == -1) {
                        index = counter;
                        break;
                    }

                    counter++;
                }

            }

        }

        // No free slot was found, so all three arrays double together and the entry goes into the
        // first new slot. For example, a full capacity of 8 gives index 8 and capacity 16, and
        // tail goes from 7 to 8 after the insert.
        if (index >= this.variables.length) {

            index = this.variables.length;
            this.capacity *= 2;
            this.isFull = false;
            this.tail = index - 1;

            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }

        this.variables[index] = variable.id;
        this.values[index] = value;

        // The entry is linked after the last smaller-id entry, or becomes the new head when no
        // smaller id was seen.
        if (previousIndex != -1) {
            this.nextIndices[index] = this.nextIndices[previousIndex];
            this.nextIndices[previousIndex] = index;
        } else {
            this.nextIndices[index] = this.head;
            this.head = index;
        }

        variable.usageInRowCount++;
        variable.addToRow(this.row);

        this.currentSize++;

        if (!this.isFull) {
            this.tail++;
        }

        // Once tail runs past the end, it is clamped to the last slot and the arrays are marked
        // full.
        if (this.tail >= this.variables.length) {
            this.isFull = true;
            this.tail = this.variables.length - 1;
        }
    }

    @Override
    public final float get(SolverVariable v) {

        int counter = 0;
        int current = this.head;

        // A bounded linear search by id. An absent variable reads as 0, the same as a zero
        // coefficient.
        while ((current != -1) && (counter < this.currentSize)) {

            if (this.variables[current] == v.id) {
                return this.values[current];
            }

            current = this.nextIndices[current];
            counter++;
        }

        return 0;
    }

    @Override
    public final void clear() {

        int counter = 0;
        int current = this.head;

        while ((current != -1) && (counter < this.currentSize)) {

            // Each member variable is told to drop this row. The slot contents are left as they
            // are; only head, tail and the counters are reset below.
            SolverVariable variable = this.cache.solverVariables[this.variables[current]];

            if (variable != null) {
                variable.removeFromRow(this.row);
            }

            current = this.nextIndices[current];
            counter++;
        }

        this.head = -1;
        this.tail = -1;

        this.isFull = false;
        this.currentSize = 0;
    }

    @Override
    public float updateFromRow(ArrayRow row, boolean removeFromDefinition) {

        // Substitutes the given row's definition for its pivot. The pivot's coefficient c is read
        // first, because the removal drops it, and then c times each of that row's coefficients is
        // added here. For example, c = 2 and an entry x of 3 in that row adds 6 to x. The result
        // is returned as c.
        float value = get(row.pivot);

        removeVariable(row.pivot, removeFromDefinition);
        ArrayRow.Variables rowVariables = row.variables;

        for (int i = 0, count = rowVariables.getSize(); i < count; i++) {

            SolverVariable variable = rowVariables.getVariable(i);
            this.add(variable, rowVariables.get(variable) * value, removeFromDefinition);
        }

        return value;
    }

    @Override
    public SolverVariable getVariable(int index) {

        int counter = 0;
        int current = this.head;

        // Bound index to size, otherwise it could go sofar in the array...
        while ((current != -1) && (counter < this.currentSize)) {

            // The position counts along the chain, and the stored id is mapped back through the
            // cache. Past the end, null is returned.
            if (counter == index) {
                return this.cache.solverVariables[this.variables[current]];
            }

            current = this.nextIndices[current];
            counter++;
        }

        return null;
    }

    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {

        if (this.candidate == variable) {
            this.candidate = null;
        }

        // If head is -1 then there no entries, thus exiting
        if (this.head == -1) {
            return 0;
        }

        int count = 0;
        int index = this.head;
        int previousIndex = -1;

        while ((index != -1) && (count < this.currentSize)) {

            // Return the value if the variable is found
            if (this.variables[index] == variable.id) {

                // Unlinks the entry, either by moving head past it or by bypassing it from the
                // previous slot.
                if (index == this.head) {
                    this.head = this.nextIndices[index];
                } else {
                    this.nextIndices[previousIndex] = this.nextIndices[index];
                }

                if (removeFromDefinition) {
                    variable.removeFromRow(this.row);
                }

                variable.usageInRowCount--;
                this.currentSize--;
                // Marking the slot -1 lets later inserts find it in their free-slot scan. Its
                // value is left intact for the return below.
                this.variables[index] = -1;

                // When full, the freed slot becomes tail so that the next insert reuses it first.
                if (this.isFull) {
                    this.tail = index;
                }

                return this.values[index];
            }

            previousIndex = index;
            index = this.nextIndices[index];
            count++;
        }

        return 0;
    }

    @Override
    public boolean contains(SolverVariable v) {

        if (this.head == -1) {
            return false;
        }

        int count = 0;
        int current = this.head;

        while ((current != -1) && (count < this.currentSize)) {

            // Returns true at the first slot whose id matches. An empty chain has already returned
            // false above.
            if (this.variables[current] == v.id) {
                return true;
            }

            current = this.nextIndices[current];
            count++;
        }

        return false;
    }

    @Override
    public void divideByAmount(float amount) {

        int counter = 0;
        int current = this.head;

        // Bound index to size, otherwise it could go sofar in the array...
        while ((current != -1) && (counter < this.currentSize)) {
            // Scales every coefficient in place. No entry is removed, even if the result falls
            // under EPSILON.
            this.values[current] /= amount;
            current = this.nextIndices[current];
            counter++;
        }
    }

    @Override
    public final void put(SolverVariable v, float value) {
        // Exactly 0 removes the entry and detaches the row. There is no EPSILON check here, unlike
        // in add, so tiny nonzero values are stored as given.
        if (value == 0) {
            removeVariable(v, true);
            return;
        }

        int index = this.head;
        if (index == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variables[this.head] = v.id;
            this.nextIndices[this.head] = -1;
            v.usageInRowCount++;
            v.addToRow(this.row);
            this.currentSize++;
            if (!this.isFull) {
                this.tail++;

                if (this.tail >= this.variables.length) {
                    this.isFull = true;
                    this.tail = this.variables.length - 1;
                }
            }

            return;
        }

        int countIndex = 0;
        int previousIndex = -1;

        // Bound index to size, otherwise it could go so far in the array...
        while ((index != -1) && (countIndex < this.currentSize)) {

            // Yes it is in, just replace the old value
            if (this.variables[index] == v.id) {
                // For an existing entry, only the value is overwritten. Usage counts and links
                // stay as they are.
                this.values[index] = value;
                return;
            }

            if (this.variables[index] < v.id) {
                previousIndex = index;
            }

            index = this.nextIndices[index];
            countIndex++;
        }

        // Slot selection and growth follow the same steps as in add.
        index = this.tail + 1;

        if (this.isFull) {
            if (this.variables[this.tail] == -1) {
                index = this.tail;
            } else {
                index = this.variables.length;
            }
        }

        if (index >= this.variables.length) {
            if (this.currentSize < this.variables.length) {

                countIndex = 0;
                while (countIndex < this.variables.length) {
                    if (this.variables[countIndex] == -1) {
                        index = countIndex;
                        break;
                    }
                    countIndex++;
                }
            }
        }

        if (index >= this.variables.length) {
            index = this.variables.length;
            this.capacity *= 2;
            this.isFull = false;
            this.tail = index - 1;

            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }

        this.variables[index] = v.id;
        this.values[index] = value;

        if (previousIndex != -1) {
            this.nextIndices[index] = this.nextIndices[previousIndex];
            this.nextIndices[previousIndex] = index;
        } else {
            this.nextIndices[index] = this.head;
            this.head = index;
        }

        v.usageInRowCount++;
        v.addToRow(this.row);

        this.currentSize++;
        if (!this.isFull) {
            this.tail++;
        }

        // Besides the tail check, the arrays are also marked full once live entries occupy every
        // slot.
        if (this.currentSize >= this.variables.length) {
            this.isFull = true;
        }

        if (this.tail >= this.variables.length) {
            this.isFull = true;
            this.tail = this.variables.length - 1;
        }
    }

    @Override
    public void invert() {

        int counter = 0;
        int current = this.head;

        while ((current != -1) && (counter < this.currentSize)) {
            // Negates every coefficient in place, for example 2.5 becomes -2.5. The chain order is
            // unchanged.
            this.values[current] *= -1;
            current = this.nextIndices[current];
            counter++;
        }
    }

    @Override
    public int getSize() {
        return this.currentSize;
    }

    @Override
    public String toString() {

        int counter = 0;
        int current = this.head;
        String str = "";

        while ((current != -1) && (counter < this.currentSize)) {
            // Each entry is appended in chain order as " -> value : variable", so an empty chain
            // gives an empty string.
            str += " -> ";
            str += this.values[current] + " : ";
            str += this.cache.solverVariables[this.variables[current]];
            current = this.nextIndices[current];
            counter++;
        }

        return str;
    }

}
