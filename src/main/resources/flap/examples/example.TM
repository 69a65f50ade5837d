type TM
state 0 80 200 1 0 
state 1 240 120 0 0 
state 2 400 200 0 0 
state 3 240 300 0 0 
state 4 80 340 0 1 
transition 0 1 a; B, R
transition 1 1 a; a, R
transition 1 1 b; b, R
transition 1 2 B; B, L
transition 2 3 b; B, L
transition 3 3 a; a, L
transition 3 3 b; b, L
transition 3 0 B; B, R
transition 0 4 B; B, S
end
